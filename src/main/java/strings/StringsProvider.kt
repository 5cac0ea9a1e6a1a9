package strings

/** The beacon's texts for the chat screen (it takes them; none are read yet). */
class StringsProvider
