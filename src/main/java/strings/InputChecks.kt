package strings

/** Whether the customer's text is empty or only blanks. */
fun String.isInvalidInput(): Boolean = isBlank()
