/*
 * Maps an ActiveAndroid model onto the birthdaycardsprofile table, one column per property, with
 * strings defaulting to empty and templatenumber to 1.
 */
package com.lorleren.weddinginvitation

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

@Table(name="birthdaycardsprofile")
class Profile: Model {
    @Column(name= "bridename")
    var bridename: String = ""
    @Column(name= "groomname")
    var groomname: String = ""
    @Column(name= "photo")
    var photo: String = ""
    @Column(name= "filename")
    var filename: String = ""
    @Column(name= "cardjson")
    var cardjson: String = ""
    @Column(name= "savedjson")
    var savedjson: String = ""
    @Column(name= "nilavaram")
    var nilavaram: String = ""
    @Column(name= "templatenumber")
    var templatenumber: Int = 1

    /**
     * ActiveAndroid needs this no-argument constructor to create instances when it loads query
     * results.
     */
    constructor() : super() {}

    /**
     * Only fills the columns in memory; the row is written once save() is called on it.
     */
    constructor(bridename: String,groomname: String,photo: String,filename: String,cardjson: String,savedjson: String,nilavaram: String,templatenumber: Int) : super() {
        this.bridename = bridename
        this.groomname = groomname
        this.photo = photo
        this.filename = filename
        this.cardjson = cardjson
        this.savedjson = savedjson
        this.nilavaram = nilavaram
        this.templatenumber = templatenumber
    }
}
