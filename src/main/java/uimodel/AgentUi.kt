/*
 * Holds an agent's id, type, name, initials and photo; any of them may be null.
 */
package uimodel

/** An agent as the chat screens show it. */
data class AgentUi(val id: String?, val type: String?, val name: String?, val initials: String?, val photo: String?) {
    fun avatarUrl(): String? = photo
}
