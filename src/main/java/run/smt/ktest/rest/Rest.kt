/*
 * Creates one top-level RestContextRegistry from config, shared by every user of rest.
 */
package run.smt.ktest.rest

import run.smt.ktest.config.config
import run.smt.ktest.rest.impl.RestContextRegistry

val rest = RestContextRegistry(config)
