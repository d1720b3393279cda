/*
 * Four constants, package-private, so only code in this package can use them.
 */
package kr.co.dormerex.greentrack.lot.management.policy.batch;

enum MachineKeyMixed {
	Mixed,
	OnlyOne,
	Independent,
	notValid
}
