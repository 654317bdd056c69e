package com.tellanex.sdk.plugin

import android.content.Context

import java.util.Scanner

open class FileUitls{
    companion object {

        /**
         * 从assets目录中读取json文件内容
         * @param context 应用上下文
         * @param fileName assets目录下的文件名
         * @return json文件内容字符串
         */
        fun readJsonFromAssets(context: Context, fileName: String): String {
            val inputStream = context.assets.open(fileName)
            val scanner = Scanner(inputStream, "UTF-8")
            // The "\A" delimiter matches only at input start, so next() returns the whole file; an
            // empty file throws NoSuchElementException. use closes the scanner either way.
            val content = scanner.use { it.useDelimiter("\\A").next() }
            return content
        }
    }

}
