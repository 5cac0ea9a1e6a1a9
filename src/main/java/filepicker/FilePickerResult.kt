package filepicker

/** The folder picker's result, under the name the controls screen uses. */
typealias FilePickerResult = ru.bartwell.exfilepicker.data.ExFilePickerResult
