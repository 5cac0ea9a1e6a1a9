package com.dalvonex.docreadermain.app

import ru.bartwell.exfilepicker.data.ExFilePickerResult

/** The picked file names of a folder-picker result. */
val ExFilePickerResult.fileNames: List<String> get() = names
