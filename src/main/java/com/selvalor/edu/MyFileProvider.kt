/*
 * Empty subclass of FileProvider that inherits all of its content URI file sharing.
 */
package com.selvalor.edu

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider()
