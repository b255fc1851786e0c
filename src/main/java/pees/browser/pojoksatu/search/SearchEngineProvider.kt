package pees.browser.pojoksatu.search

/** Declared only: the type of one of Main2's @Inject fields, which nothing injects or reads. */
class SearchEngineProvider
