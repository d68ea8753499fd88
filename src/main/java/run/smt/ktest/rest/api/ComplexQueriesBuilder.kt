/*
 * Builds a RestAssured RequestSpecification from request elements; both vararg entry points wrap
 * their arguments in a lazy sequence and delegate to the one abstract overload.
 */
package run.smt.ktest.rest.api

import io.restassured.specification.RequestSpecification

interface ComplexQueriesBuilder {

    fun given(vararg parameters: RequestElement): RequestSpecification {
        return request(parameters.asSequence())
    }

    fun request(vararg parameters: RequestElement): RequestSpecification {
        return request(parameters.asSequence())
    }

    fun request(parameters: Sequence<RequestElement>): RequestSpecification

}
