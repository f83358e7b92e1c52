/*
 * Declares string field names used as keys, grouped by blank lines; ID has a leading underscore
 * and the two type keys use hyphens, so lookups must match those exact spellings.
 */
package app.keys;

public interface FieldKeys {

    String ID = "_id";
    String FUNCTION = "function";
    String TITLE = "title";
    String PATH = "path";
    String DATA = "data";

    String CATEGORY = "category";
    String TYPE_MINE = "type-mine";
    String TYPE_CHILD = "type-child";

    String SIZE = "size";
    String COUNT = "count";
    String TOTAL = "total";

    String FIELDS = "fields";
    String CONNECTION_ID = "connection_id";

    String FROM = "from";
    String TO_RESULT_TYPE = "to_result_type";
    String NOTIFY_SETTING = "notify_setting";
    String SHOW_AD = "show_ad";
    String FIRST_OPEN = "first_open";
}
