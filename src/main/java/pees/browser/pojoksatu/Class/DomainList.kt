package pees.browser.pojoksatu.Class

/**
 * Common web addresses that the home screen's address box offers as the user types.
 */
class DomainList {
    val address_list = arrayOf(
        "google.com", "youtube.com", "facebook.com", "instagram.com", "twitter.com",
        "wikipedia.org", "detik.com", "kompas.com", "tribunnews.com", "pojoksatu.id"
    )
}
