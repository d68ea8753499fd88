package run.smt.ktest.rest.api

/**
 * The receiver of a RestContext's block: builds elements, sends requests and reads responses.
 */
interface RequestBuilder : RequestElementBuilder, ComplexQueriesBuilder, Deserialization, Debugging
