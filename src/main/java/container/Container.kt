package container

import kotlin.reflect.KClass
import org.koin.core.Koin
import org.koin.core.qualifier.named
import qualifiers.NamedQualifier

/** The beacon's object graph, as its views look objects up: a thin front of Koin. */
class Container(val koin: Koin) {
    class LookupScope(private val koin: Koin) {
        fun get(params: Any?, clazz: KClass<*>, qualifier: NamedQualifier?): Any =
            koin.get(clazz, qualifier?.let { named(it.name) }, null)
    }

    class Registry(koin: Koin) {
        val rootScope = LookupScope(koin)
    }

    val registry = Registry(koin)
}
