/*
 * Provides one shared RequestElementBuilder instance that inherits every member of the interface
 * unchanged.
 */
package run.smt.ktest.rest.api

object DefaultRequestElementBuilder : RequestElementBuilder {
}
