/*
 * Wraps an agent list, and toAgentList maps null to an empty list. Each read of items returns a
 * new, already evaluated Lazy around the same list.
 */
package mapping

import uimodel.AgentUi

/** The agents a header shows; two lists are equal when they hold the same agents. */
data class AgentList(val agents: List<AgentUi>) {
    val items: Lazy<List<AgentUi>> get() = lazyOf(agents)
}

fun toAgentList(agents: List<AgentUi>?): AgentList = AgentList(agents.orEmpty())
