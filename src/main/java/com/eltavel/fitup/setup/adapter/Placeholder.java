/*
 * Declares an empty package-private class that has no state and no behavior.
 */
package com.eltavel.fitup.setup.adapter;

class Placeholder {}
