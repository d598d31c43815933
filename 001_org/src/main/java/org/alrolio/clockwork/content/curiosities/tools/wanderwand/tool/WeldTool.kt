/*
 * Declares a wand tool type that extends WanderwandToolBase directly and adds no members.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool

class WeldTool : WanderwandToolBase()
