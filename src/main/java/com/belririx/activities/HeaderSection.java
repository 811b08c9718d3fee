/*
 * Lets list entries report whether they are section headers.
 */
package com.belririx.activities;

public interface HeaderSection
{
    public boolean isHeader();
}
