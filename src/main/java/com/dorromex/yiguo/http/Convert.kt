/*
 * Static helpers that turn JSON strings or readers into objects and turn objects back into JSON
 * strings, all through Gson. Each call builds a new default Gson, so no configuration or state is
 * shared between calls.
 */
package com.dorromex.yiguo.http

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import java.io.Reader
import java.lang.reflect.Type

class Convert{
    companion object{
        /**
         * Every helper goes through this method, so any custom adapter or naming policy added here
         * would affect them all.
         */
        private fun create():Gson = Gson()

        //---------String<-->对象
        @Throws(JsonIOException::class, JsonSyntaxException::class)
        fun <T> fromJson(json:String, type: Class<T>):T = create().fromJson(json,type)
        /**
         * The Type overloads are needed for generic targets such as BaseResponse<List<X>>, whose
         * type arguments a Class object cannot carry.
         */
        fun <T> fromJson(json:String, type: Type):T = create().fromJson(json,type)
        @Throws(JsonIOException::class, JsonSyntaxException::class)
        fun <T> fromJson(jsonReader:JsonReader, typeOfT: Type):T = create().fromJson(jsonReader,typeOfT)
        //---------Reader<-->对象
        @Throws(JsonSyntaxException::class, JsonIOException::class)
        fun <T> fromJson(json: Reader, classOfT:Class<T> ):T = create().fromJson(json,classOfT)
        @Throws(JsonIOException::class, JsonSyntaxException::class)
        fun <T> fromJson(json: Reader, typeOfT:Type):T = create().fromJson(json,typeOfT)

        //---------对象<-->String
        fun toJson(src: Any):String = create().toJson(src)
        /**
         * Passing typeOfSrc makes Gson serialise by the declared generic type instead of the
         * runtime class.
         */
        fun toJson(src: Any, typeOfSrc: Type):String = create().toJson(src,typeOfSrc)

    }
}
