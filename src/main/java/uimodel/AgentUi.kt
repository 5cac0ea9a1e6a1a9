package uimodel

/** An agent as the chat screens show it. */
data class AgentUi(val id: String?, val type: String?, val displayName: String?, val initials: String?, val photo: String?) {
    val name: String? get() = displayName

    fun avatarUrl(): String? = photo
}
