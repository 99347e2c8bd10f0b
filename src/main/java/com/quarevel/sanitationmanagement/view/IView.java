/*
 * Empty marker interface that each of the other interfaces here extends.
 */
package com.quarevel.sanitationmanagement.view;

public interface IView {
}
