package core.lib.app.login

/** A mainland mobile number: 11 digits starting 13 to 19. */
object PhoneValidator {
    private val pattern = Regex("1[3-9]\\d{9}")

    @JvmStatic
    fun isValid(phone: String?): Boolean = phone != null && pattern.matches(phone)
}
