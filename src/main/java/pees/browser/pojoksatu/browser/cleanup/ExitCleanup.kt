package pees.browser.pojoksatu.browser.cleanup

/** Declared only: the type of one of Main2's @Inject fields, which nothing injects or reads. */
class ExitCleanup
