package model

/** A template as the gallery shows it; thumbnail is the downloaded copy (a file Uri), blank until downloaded. */
data class TemplateItem(
    val id: String,
    val name: String,
    val imgSrc: String,
    val url: String,
    val ext: String,
    val isPro: Boolean?,
    val thumbnail: String?
)
