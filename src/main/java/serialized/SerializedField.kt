package serialized

/** Gson's field-name annotation, under the name the A1 Pass models use. */
typealias SerializedField = com.google.gson.annotations.SerializedName
