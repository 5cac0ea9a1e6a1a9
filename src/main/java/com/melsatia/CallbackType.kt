/*
 * Enum with two callback kinds, one for choosing a language and one for viewing a PDF.
 */
package com.melsatia

enum class CallbackType{
    SELECT_LANGUAGE,
    VIEW_PDF
}
