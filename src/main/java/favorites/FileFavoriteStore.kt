/*
 * Writes favourites directly into the TagsFileInstanceDB table with raw SQL, through the
 * database's open helper.
 */
package favorites

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase
import model.FileInfo

/** Favourites are rows of TagsFileInstanceDB under the favourites label. */
class FileFavoriteStore(private val db: FileDatabase) {
    fun addFavorite(tagName: String, info: FileInfo) {
        // Any favourites-label row for this path is deleted first, so repeated adds under that
        // label do not duplicate the row.
        removeFavorite(info)
        // Values are bound as arguments, so quotes in names need no escaping; isSelected and
        // showAds start at 0.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO TagsFileInstanceDB (tagName, fileTitle, filePath, isSelected, showAds) VALUES (?, ?, ?, 0, 0)",
            arrayOf<Any?>(tagName, info.name, info.path)
        )
    }

    fun removeFavorite(info: FileInfo) {
        db.openHelper.writableDatabase.execSQL(
            "DELETE FROM TagsFileInstanceDB WHERE tagName = ? AND filePath = ?",
            arrayOf<Any?>(com.dalvonex.docreadermainV2.fragment.bottombar.helper.DashboardViewHelper.favoritesTabLabel, info.path)
        )
    }
}
