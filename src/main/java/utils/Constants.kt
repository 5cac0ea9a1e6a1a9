/*
 * Request codes for the share and print flows.
 */
package utils

object Constants {
    const val SHARE_FILE_REQUEST_CODE = 4101
    const val PRINT_REQUEST_CODE = 4102
}
