/*
 * Declares a wand tool type that takes all its behavior from SelectionToolBase and adds nothing.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool

class SelectTool : SelectionToolBase()
