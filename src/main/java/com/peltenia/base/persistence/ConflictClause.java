/*
 * Five conflict-resolution modes, named as in SQLite's ON CONFLICT clause.
 */
package com.peltenia.base.persistence;

public enum ConflictClause {
  ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
