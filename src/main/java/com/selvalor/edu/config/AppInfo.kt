/*
 * Fixed identity values the app hands to its SDKs: name, key, numeric id and config hosts.
 */
package com.selvalor.edu.config

object AppInfo {

    object AppConstants {
        const val homeUrl = "https://m.studymate.example/"

        fun appKey(): String = "studymate_android"

        fun aid(): Int = 10000136

        /**
         * Returns the same value as aid(), as getAid below does.
         */
        fun appId(): Int = aid()

        fun baseUrl(): String = "https://m.studymate.example"
    }

    fun getAppName(): String = "StudyMate"

    fun getAid(): Int = AppConstants.aid()

    fun configServers(): Array<String> = arrayOf("config.studymate.example")
}
