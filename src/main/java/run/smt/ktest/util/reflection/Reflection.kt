package run.smt.ktest.util.reflection

import kotlin.reflect.KClass

/**
 * True when a value of this class can be assigned to other, primitives compared in boxed form.
 */
infix fun Class<*>.canBeAssignedTo(other: KClass<*>): Boolean =
        other.javaObjectType.isAssignableFrom(kotlin.javaObjectType)
