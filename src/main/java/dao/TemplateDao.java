/*
 * Declares how templates are read by extension or id, saved in bulk and given a file URI.
 */
package dao;

import com.dalvonex.docreadermainV2.model.TemplateEntity;

import java.util.List;

/** The templates of table template_table. */
public interface TemplateDao {
    List<TemplateEntity> getTemplates(String ext);

    /**
     * Null when no template has that id.
     */
    TemplateEntity getTemplate(String id);

    /** Inserts or replaces by id. */
    void insertAll(List<TemplateEntity> templates);

    void updateFileUri(String id, String fileUri);
}
