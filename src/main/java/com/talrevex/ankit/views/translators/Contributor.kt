/*
 * Parcelable value types that carry translators between screens. A Contributor is written as its
 * name and then its language's country code, and CREATOR reads the two strings back in that same
 * order.
 */
package com.talrevex.ankit.views.translators

import android.os.Parcel
import android.os.Parcelable

/**
 * The language a contributor translated into, by its country code.
 */
data class Language(val countryCode: String)

/**
 * One translator, handed to TranslationContributorsActivity in its "Translator" extra.
 */
data class Contributor(val name: String, val language: Language) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(language.countryCode)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where the platform looks for
         * a Parcelable's creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<Contributor> {
            // A null string read from the parcel becomes empty, so a round trip never yields null
            // fields.
            override fun createFromParcel(source: Parcel): Contributor =
                    Contributor(source.readString() ?: "", Language(source.readString() ?: ""))

            override fun newArray(size: Int): Array<Contributor?> = arrayOfNulls(size)
        }
    }
}
