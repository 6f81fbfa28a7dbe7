package com.talnelin.boost

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** The ad config file and its store; reload() reads the file into AdsConfig. */
object ConfigStore {
    val configFile: File get() = File(AppContext.context.filesDir, "ads_config.json")
    val prefs: KeyValueStore get() = KeyValueStore.get("ads_config")

    fun reload() = AdsConfig.load(configFile)
}

/** The ad config (JSON) as nested maps; read from ConfigStore.configFile on first use. */
object AdsConfig {
    @Volatile
    private var root: Map<String, Any?>? = null

    @Suppress("UNCHECKED_CAST")
    fun load(file: File) {
        root = runCatching { toValue(JSONObject(file.readText())) as Map<String, Any?> }.getOrElse { emptyMap() }
    }

    /** The map at the end of path, or null. */
    @Suppress("UNCHECKED_CAST")
    fun getMap(vararg path: String): Map<String, Any?>? {
        if (root == null) ConfigStore.reload()
        return valueAt(root, path) as? Map<String, Any?>
    }

    /** Calls visitor with (id, type) of each ad listed for placement, until it returns false. */
    fun forEachAd(placement: String, visitor: (String, String) -> Boolean) {
        val ads = getMap("data", "placements", placement)?.get("ads") as? List<*> ?: return
        for (ad in ads) {
            val entry = ad as? Map<*, *> ?: continue
            if (!visitor(entry["id"] as? String ?: "", entry["type"] as? String ?: "")) return
        }
    }

    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { toValue(value.opt(it)) }
        is JSONArray -> (0 until value.length()).map { toValue(value.opt(it)) }
        JSONObject.NULL -> null
        else -> value
    }
}

internal fun valueAt(map: Map<String, Any?>?, path: Array<out String>): Any? {
    var node: Any? = map
    for (key in path) node = (node as? Map<*, *>)?.get(key)
    return node
}

fun optBoolean(map: Map<String, Any?>?, defaultValue: Boolean, vararg path: String): Boolean =
    valueAt(map, path) as? Boolean ?: defaultValue

fun optString(map: Map<String, Any?>?, defaultValue: String, vararg path: String): String? =
    valueAt(map, path) as? String ?: defaultValue

fun optInt(map: Map<String, Any?>?, defaultValue: Int, vararg path: String): Int =
    (valueAt(map, path) as? Number)?.toInt() ?: defaultValue
