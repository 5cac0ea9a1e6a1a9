package settings

/** The chat's settings (the chat screen takes them; none are read yet). */
class ChatSettings
