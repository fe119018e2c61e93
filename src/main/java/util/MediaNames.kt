@file:JvmName("MediaNames")

package util

/**
 * The form of a media URL used to spot the same file twice: no query or fragment, no trailing
 * slash, scheme and host in lower case.
 */
fun normalizeUrl(url: String): String {
    val bare = url.trim().substringBefore('#').substringBefore('?').trimEnd('/')
    val hostEnd = bare.indexOf('/', bare.indexOf("://").let { if (it < 0) 0 else it + 3 })
    return if (hostEnd < 0) bare.lowercase() else bare.substring(0, hostEnd).lowercase() + bare.substring(hostEnd)
}

/** A file name any storage accepts: reserved and control characters become '_', at most 120 characters. */
fun sanitizeFileName(name: String): String {
    val cleaned = name.replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().trim('.')
    return cleaned.take(120).ifEmpty { "media" }
}
