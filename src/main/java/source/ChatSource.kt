package source

/** Where a chat is read from: the copy kept on the device, or the chat API. */
enum class ChatSource { CACHE, NETWORK }
