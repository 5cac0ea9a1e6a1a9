/*
 * Holds the chat header's state so it can be saved in a Parcel across restarts.
 */
package headerstate

import android.os.Parcel
import headertype.ChatHeaderStatus
import mapping.AgentList
import mvisupport.ParcelableState
import uimodel.AgentUi

/** The chat header: its texts, the available agents and the assigned agent. */
data class ChatHeaderViewState(
    val status: ChatHeaderStatus,
    val title: String,
    val subtitle: String,
    val agents: AgentList?,
    val assignedAgent: AgentUi?
) : ParcelableState() {

    /**
     * Writes the fields in a fixed order: status name, title, subtitle, agent ids, assigned agent
     * id. A reader must use the same order. Only the ids of the agents are kept, and a null agent
     * list or a null assigned agent is written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(status.name)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeStringList(agents?.agents?.map { it.id })
        dest.writeString(assignedAgent?.id)
    }
}
