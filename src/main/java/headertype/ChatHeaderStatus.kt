package headertype

/** What the last change of the chat header was about. */
enum class ChatHeaderStatus { INITIAL, AGENTS, AGENT_LEFT, AGENT_ASSIGNED, ENDED }
