package pees.browser.pojoksatu.log

/** Declared only: the type of one of Main2's @Inject fields, which nothing injects or reads. */
class Logger
