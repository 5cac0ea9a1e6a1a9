package injection

import container.Container

/** Something that looks its objects up in the beacon's graph. */
interface InjectionComponent {
    fun getKoin(): Container
}

/** A component with a scope of its own in the beacon's graph. */
interface ScopedComponent {
    val scope: Container.LookupScope
}
