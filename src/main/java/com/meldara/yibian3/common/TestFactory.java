/*
 * Declares TestFactory, a final class with no members at all.
 */
package com.meldara.yibian3.common;

public final class TestFactory {
}
