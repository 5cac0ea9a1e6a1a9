package headertype

/** What the last change of the chat header was about. */
enum class ChatHeaderViewStateUpdate { INITIAL, AGENTS, AGENT_LEFT, AGENT_ASSIGNED, ENDED }
