/*
 * Serializable data holder for one list row; FileManangerMainAdapter displays its classListName,
 * typeNumber and fileSize.
 */
package com.xa.phone.mobleclear.filemanger

import java.io.Serializable

class ClassListEntity : Serializable {

    var fileType
            : FileManangerUtils.FileType? = null
    var textColor
            = 0
    var typeNumber
            : Int? = 0
    var classListName
            : String? = null
    var leftMenuId: Int = 0
    var fileUriForIntent:String?=null
    var fileSize:String?=null
}
