package headerstate

import android.os.Parcel
import headertype.ChatHeaderViewStateUpdate
import mapping.AgentList
import mvisupport.ParcelableState
import uimodel.AgentUi

/** The chat header: its texts, the available agents and the assigned agent, under the names reducer and view use. */
data class ChatHeaderViewState(
    val chatHeaderViewStateUpdate: ChatHeaderViewStateUpdate,
    val title: String,
    val subtitle1: String,
    val representative: AgentList?,
    val chat: AgentUi?
) : ParcelableState() {
    val status get() = chatHeaderViewStateUpdate
    val subtitle get() = subtitle1
    val agents get() = representative
    val assignedAgent get() = chat

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(chatHeaderViewStateUpdate.name)
        dest.writeString(title)
        dest.writeString(subtitle1)
        dest.writeStringList(representative?.agents?.map { it.id })
        dest.writeString(chat?.id)
    }
}
