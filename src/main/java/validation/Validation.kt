package validation

/** Whether the customer's text holds something besides blanks. */
fun String.isValidInput(): Boolean = isNotBlank()
