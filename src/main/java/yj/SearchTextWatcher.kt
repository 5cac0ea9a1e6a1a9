/*
 * Passes the search text, which may be null, to FormatSearchFrag.filterFiles after each edit; the
 * before and during callbacks do nothing, so filtering always sees the final text.
 */
package yj

import android.text.Editable
import android.text.TextWatcher
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag

/** Filters the Search tab's list on every change of the search text. */
class SearchTextWatcher(private val frag: FormatSearchFrag) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        FormatSearchFrag.filterFiles(frag, s)
    }
}
