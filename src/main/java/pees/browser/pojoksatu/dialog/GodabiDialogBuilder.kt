package pees.browser.pojoksatu.dialog

/** Declared only: the type of one of Main2's @Inject fields, which nothing injects or reads. */
class GodabiDialogBuilder
