/*
 * Turns every TagItem from TagRepository into a FileTag with the same id, name and file count,
 * keeping the repository's order. No tags give an empty list.
 */
package tagdb;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;

import java.util.ArrayList;
import java.util.List;

import model.TagItem;
import repository.TagRepository;
import tags.FileTag;

/** The tags for the home preview. */
public class TagQueries {
    public static List<FileTag> getTags(FileDatabase database) {
        List<FileTag> tags = new ArrayList<>();
        for (TagItem tag : TagRepository.getAllTags(database)) tags.add(new FileTag(tag.id, tag.name, tag.fileCount));
        return tags;
    }
}
