// What the ST.26 rule scripts use that ES5.1 lacks. Evaluated before each script. Not
// enumerable, so that arrays returned as messages hold only their items.
if (!Array.prototype.includes) {
	Object.defineProperty(Array.prototype, "includes", {
		value: function (item) {
			return this.indexOf(item) !== -1;
		}
	});
}
