/*
 * Open base type that extends WanderwandToolBase and is subclassed by both SelectTool and
 * DeselectTool.
 */
package org.alrolio.clockwork.content.curiosities.tools.wanderwand.tool

open class SelectionToolBase : WanderwandToolBase()
