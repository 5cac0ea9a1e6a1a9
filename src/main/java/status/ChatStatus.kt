package status

/** What the chat screen last changed for. */
enum class ChatStatus { INITIAL, AGENTS_LOADED, AGENT_ASSIGNED, AWAITING_AGENT, AGENT_LEFT, MESSAGE, ENDED, RATE_CHAT }
